/*
 * Undo/redo contract: undo, redo and historydo, each paired with a can-check, plus hooks named for
 * removal from the undo and redo stacks.
 */
package com.example.mypanel;

public interface IUndoCommand {

	public abstract void undo();

	public abstract void redo();
	
	public abstract boolean canUndo();
	
	public abstract boolean canRedo();
	
	public abstract void historydo();
	public abstract boolean canHistorydo();
	
	public abstract void onDeleteFromUndoStack();
	
	public abstract void onDeleteFromRedoStack();
}

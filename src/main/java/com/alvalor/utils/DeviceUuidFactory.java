/*
 * Yields one UUID kept in private preferences: the constructor reads a stored id, or derives one
 * from ANDROID_ID, or makes a random one, and stores the result so later instances read it back.
 */
package com.alvalor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：由 ANDROID_ID 得出（取不到时随机生成），第一次得出后存在 SharedPreferences 里，以后不变
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            // A stored value is parsed directly; a malformed string makes UUID.fromString throw
            // IllegalArgumentException.
            uuid = UUID.fromString(id);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidId != null && androidId.length() > 0) {
                // Name-based UUID from the ANDROID_ID bytes, so the same ANDROID_ID always maps to
                // the same UUID.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            } else {
                uuid = UUID.randomUUID();
            }
            // commit writes synchronously, so the id is on disk before the constructor returns.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}

// Stand-in for net.minecraft.server.v1_16_R2.NBTTagCompound (the 1.16.3 server's NBT compound): named
// values, written as SNBT by toString, e.g. {CanDestroy:{id:"47"}}.
package net.minecraft.server.v1_16_R2;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound implements NBTBase {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setString(String key, String value) {
        values.put(key, value);
    }

    /** Returns the value that the key held before, or null. */
    public NBTBase set(String key, NBTBase value) {
        Object old = values.put(key, value);
        return old instanceof NBTBase ? (NBTBase) old : null;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (b.length() > 1) b.append(',');
            Object v = e.getValue();
            b.append(e.getKey()).append(':');
            b.append(v instanceof String ? "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v);
        }
        return b.append('}').toString();
    }
}

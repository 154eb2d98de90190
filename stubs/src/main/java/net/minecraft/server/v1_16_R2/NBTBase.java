// Stand-in for net.minecraft.server.v1_16_R2.NBTBase (the 1.16.3 server's NBT value).
package net.minecraft.server.v1_16_R2;

public interface NBTBase {
}

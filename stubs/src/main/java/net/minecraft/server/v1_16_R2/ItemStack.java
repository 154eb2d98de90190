// Stand-in for net.minecraft.server.v1_16_R2.ItemStack (the 1.16.3 server's own item stack): a Bukkit
// stack with its raw NBT tag.
package net.minecraft.server.v1_16_R2;

public final class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkitStack;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack bukkitStack, NBTTagCompound tag) {
        this.bukkitStack = bukkitStack;
        this.tag = tag;
    }

    public org.bukkit.inventory.ItemStack getBukkitStack() {
        return bukkitStack;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}

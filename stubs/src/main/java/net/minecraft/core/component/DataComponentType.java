// Stand-in for Minecraft's data component type, compared by identity.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}

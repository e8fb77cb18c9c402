// Stand-in for FML's logical side.
package net.neoforged.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}

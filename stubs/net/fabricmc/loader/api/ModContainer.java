// Fabric Loader stand-in.
package net.fabricmc.loader.api;

public record ModContainer(String id) {
}

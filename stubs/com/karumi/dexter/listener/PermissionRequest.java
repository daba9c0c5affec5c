// Stand-in for Dexter (PermissionRequest) written for this project.
package com.karumi.dexter.listener;

public final class PermissionRequest {
    private final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PermissionRequest{" + name + "}";
    }
}

// Stand-in for Dexter (PermissionToken) written for this project.
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();

    void cancelPermissionRequest();
}

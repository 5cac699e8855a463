/*
 * Callers depend on the PermissionManager interface. PermissionManagerImpl answers by asking
 * ContextCompat whether its context holds the CAMERA permission.
 */
package org.bravevel.scanner.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

interface PermissionManager {
    fun hasCameraPermission(): Boolean
}

class PermissionManagerImpl(private val context: Context) : PermissionManager {
    override fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}

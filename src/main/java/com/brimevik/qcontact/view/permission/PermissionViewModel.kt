package com.brimevik.qcontact.view.permission

import androidx.lifecycle.ViewModel

/**
 * The permission screen's model; the screen keeps no state of its own beyond the start action.
 */
class PermissionViewModel : ViewModel()

/*
 * Shows the supplied template-deleted text in the snackbar host, suspending until that snackbar is
 * dismissed.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showTemplateDeletedSnackbar(
    snackBarHostState: SnackbarHostState,
    templateDeletedMessage: String,
) {
    snackBarHostState.showSnackbar(templateDeletedMessage)
}

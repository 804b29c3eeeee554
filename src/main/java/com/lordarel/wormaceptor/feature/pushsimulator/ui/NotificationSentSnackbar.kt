/*
 * Shows the supplied notification-sent text in the snackbar host, suspending until that snackbar
 * is dismissed.
 */
package com.lordarel.wormaceptor.feature.pushsimulator.ui

import androidx.compose.material3.SnackbarHostState

internal suspend fun showNotificationSentSnackbar(
    snackBarHostState: SnackbarHostState,
    notificationSentMessage: String,
) {
    snackBarHostState.showSnackbar(notificationSentMessage)
}

/*
 * Runs the whole screen under Robolectric. It fills the form, goes through a denied and then a
 * granted permission, and posts. It then saves, clears and reloads a template and sends from it,
 * and finally checks the missing-channel error.
 */
package com.lordarel.wormaceptor.feature.pushsimulator

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification.PRIORITY_HIGH
import android.app.NotificationManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.lordarel.wormaceptor.feature.pushsimulator.ui.PushSimulatorActivity
import com.lordarel.wormaceptor.feature.pushsimulator.ui.PushSimulatorConstants.TITLE_MAX_CHARS
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushSimulatorTest {
    @get:Rule val rule = createAndroidComposeRule<PushSimulatorActivity>()
    private val manager get() = rule.activity.getSystemService(NotificationManager::class.java)!!
    /**
     * Reduces each posted notification to its title, text, priority and action titles, so whole
     * posts compare in one assertEquals.
     */
    private val sent get() = shadowOf(manager).allNotifications.map {
        listOf(shadowOf(it).contentTitle, shadowOf(it).contentText, it.priority, it.actions.map { a -> a.title })
    }
    private fun node(text: String) = rule.onNodeWithText(text)
    private fun icon(description: String) = rule.onNodeWithContentDescription(description).performClick()
    /**
     * Snackbars appear asynchronously, so this polls for up to nine seconds until some node shows
     * the text.
     */
    private fun shows(text: String) = rule.waitUntil(9000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().any() }

    @Test
    fun everyJobFromTheScreen() {
        node("Send").assertIsNotEnabled()
        // Sixty characters go in, but the expected post below keeps only the first
        // TITLE_MAX_CHARS.
        node("Title").performTextInput("T".repeat(60))
        node("Body").performTextInput("Hello")
        node("HIGH").performClick()
        node("Add action").performTextInput("Reply")
        icon("Add action")
        node("Send").performClick()
        // Answers the pending permission request with a denial, which drives the launcher's
        // snackbar branch.
        shadowOf(rule.activity).lastRequestedPermission.run {
            rule.activity.onRequestPermissionsResult(requestCode, requestedPermissions, intArrayOf(PERMISSION_DENIED))
        }
        shows("Permission denied")
        shadowOf(rule.activity.application).grantPermissions(POST_NOTIFICATIONS)
        node("Send").performClick()
        shows("Notification sent")
        val posted = listOf("T".repeat(TITLE_MAX_CHARS), "Hello", PRIORITY_HIGH, listOf("Reply"))
        assertEquals(listOf(posted), sent)
        node("Save").performClick()
        node("Name").performTextInput("Greeting")
        node("OK").performClick()
        shows("Template saved")
        // Clicks the last clickable node. The checks after it expect an empty form, with the title
        // placeholder shown and the action chip gone.
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        node("Title").assertExists()
        node("Reply").assertDoesNotExist()
        node("Greeting").performClick()
        shows("Loaded Greeting")
        node("Reply").assertExists()
        // The form's Send button shows text, so the only node described as Send is the template's
        // icon, and this click posts the template.
        icon("Send")
        manager.deleteNotificationChannel("push_simulator")
        // With the channel deleted, the same template send yields the error and posts nothing, so
        // the final list holds two posts.
        icon("Send")
        shows("No channel push_simulator")
        icon("Delete")
        shows("Template deleted")
        node("Greeting").assertDoesNotExist()
        assertEquals(listOf(posted, posted), sent)
    }
}

/*
 * Holds the fields of one notification, used both for the live form and for saved templates.
 */
package com.lordarel.wormaceptor.domain.entities

enum class NotificationPriority { LOW, DEFAULT, HIGH, URGENT }

data class NotificationTemplate(
    val id: String,
    val name: String,
    val title: String,
    val body: String,
    val channelId: String,
    val priority: NotificationPriority,
    val actions: List<String>,
)

/*
 * Pairs each chat-screen mode with the string key kept in type.
 */
package com.ixsato.android.bean

/**
 * 聊天页打开的类型：会话列表、单聊、群聊
 */
enum class ChatType(val type: String) {
    CHAT_SESSION("session"),
    CHAT_PERSON("person"),
    CHAT_GROUP("group")
}

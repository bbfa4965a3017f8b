package com.cyrorel.tea.ui.home.camerapush;

/**
 * A message of the live room's chat. CameraPusherActivity only declares a field of this type, so
 * it carries nothing yet.
 */
public class TCChatEntity {
}

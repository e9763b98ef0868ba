package event;

/**
 * Push settings were saved on the server.
 */
public class PushSettingEvent {
}

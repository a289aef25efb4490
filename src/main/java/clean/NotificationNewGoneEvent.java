package clean;

/** EventBus event: the notification cleaner tile's "new" badge is no longer due. */
public class NotificationNewGoneEvent {
}

package event;

import com.ixvotor.core.type.ServerMaintenanceType;

/**
 * Server maintenance state: type NONE ends maintenance.
 */
public class MaintenanceEvent {
    private final ServerMaintenanceType type;
    private final String time;
    private final String content;

    public MaintenanceEvent(ServerMaintenanceType type, String time, String content) {
        this.type = type;
        this.time = time;
        this.content = content;
    }

    public ServerMaintenanceType getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}

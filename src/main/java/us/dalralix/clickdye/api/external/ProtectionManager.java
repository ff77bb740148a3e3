package us.dalralix.clickdye.api.external;

import java.util.Collection;

public interface ProtectionManager extends ProtectionService {
    /**
     * Returns an unmodifiableCollection of the underlying
     * ProtectionServices contained within the manager.
     */
    public Collection<? extends ProtectionService> getServices();

    /**
     * Same count as the size of getServices().
     */
    public int getServiceCount();
}

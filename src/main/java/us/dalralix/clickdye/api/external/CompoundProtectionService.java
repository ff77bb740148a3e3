package us.dalralix.clickdye.api.external;

import com.google.common.collect.ImmutableCollection;

/**
 * Represents a protection service capable of interfacing with other protection services.
 *
 */
public interface CompoundProtectionService extends ProtectionService {

    /**
     * Gets an immutable collection of protection services.
     * @return the immutable {@code Collection} of {@code ProtectionService} objects
     */
    ImmutableCollection<? extends ProtectionService> getServices();

    /**
     * Gets the number of child protection services.
     *
     */
    default int getServiceCount() {
        // Counts only direct children. A nested compound service counts as one.
        return getServices().size();
    }
}

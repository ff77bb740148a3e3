/*
 * Combines several protection services into one check: a player may build at a location only if
 * every service allows it. The services are copied into an immutable list at construction, so
 * later changes to the caller's collection have no effect here.
 */
package us.dalralix.clickdye.api.external;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class ProtectionManagerImpl implements ProtectionManager {

    private final List<ProtectionService> services;

    public ProtectionManagerImpl(Collection<ProtectionService> services) {
        this.services = ImmutableList.copyOf(services);
    }

    @Override
    public boolean canBuild(Player p, Location l) {
        // Stops at the first refusal; with no services the loop is skipped and building is
        // allowed.
        for (ProtectionService service : services) {
            if (!service.canBuild(p, l)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Collection<? extends ProtectionService> getServices() {
        return Collections.unmodifiableList(services);
    }

    @Override
    public int getServiceCount() {
        return services.size();
    }
}

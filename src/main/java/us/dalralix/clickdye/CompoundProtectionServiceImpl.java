/*
 * Combines several protection checks into one that allows building only when every wrapped service
 * allows it.
 */
package us.dalralix.clickdye;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.dalralix.clickdye.api.external.CompoundProtectionService;
import us.dalralix.clickdye.api.external.ProtectionService;

public final class CompoundProtectionServiceImpl implements CompoundProtectionService {
    private final ImmutableList<? extends ProtectionService> services;

    public CompoundProtectionServiceImpl(Collection<? extends ProtectionService> services) {
        // ImmutableList.copyOf keeps an immutable list and rejects null elements, so later changes
        // to the caller's collection do not alter the checks.
        this.services = ImmutableList.copyOf(services);
    }

    @Override
    public boolean canBuild(Player p, Location l) {
        // Stops at the first denial. With no services the loop is skipped and building is allowed.
        for (ProtectionService service : services) {
            if (!service.canBuild(p, l)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ImmutableCollection<? extends ProtectionService> getServices() {
        return services;
    }

    @Override
    public int getServiceCount() {
        return services.size();
    }
}

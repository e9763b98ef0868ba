/*
 * Supplies neighbors for a depth-first search over Kotlin reflection descriptors, and mode picks
 * how a node's neighbors are found. Mode 0 treats each node as a value parameter and maps every
 * descriptor from its m() result through R0_2 into a new list. Any other mode returns a callable
 * member's m() collection directly. The shared instance uses mode 0.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.q_2;
import kotlin.collections.w_2;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class ParameterNeighbors implements DFS.Neighbors {

    public final static app.graph.ParameterNeighbors instance = new app.graph.ParameterNeighbors(0);
    // Selects which kind of descriptor is walked
    public final int mode;

    public ParameterNeighbors(int mode) {
        this.mode = mode;
    }

    @Override
    public Iterable getNeighbors(Object current) {
        switch (mode) {
            case 0: {
                CallableDescriptor descriptor = (ValueParameterDescriptor) current;
                // Reading this field initialises DescriptorSupport
                int flags = DescriptorSupport.flags;
                Iterable<ValueParameterDescriptor> parameterDescriptors = (Iterable<ValueParameterDescriptor>) descriptor.m();

                // The list's initial capacity comes from q_2.K on the same iterable, which is then
                // iterated to fill the list.
                ArrayList descriptorList = new ArrayList<>(q_2.K(parameterDescriptors));

                for (ValueParameterDescriptor item : parameterDescriptors) {
                    descriptorList.add(item.R0_2());
                }
                return descriptorList;
            }
            default: {
                CallableMemberDescriptor descriptor = (CallableMemberDescriptor) current;
                Collection neighbors;
                // A null node, or a null m() result, returns w_2.a in place of null.
                if (descriptor != null) {
                    neighbors = descriptor.m();
                } else {
                    neighbors = null;
                }
                return neighbors == null ? w_2.a : neighbors;
            }
        }
    }
}

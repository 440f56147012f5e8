/*
 * Node bound to job s; f() detaches it: a state equal to this node is swapped to o0_2.g, and under
 * a g0_2 state with non-null b() this node's next link is replaced by a j_2 wrapper.
 */
package te

import ve.e_2
import ve.j_2

abstract class m0_2<out J : j0_2>(
    @JvmField val s: J
) : l_2(), w_2, g0_2 {

    override fun a(): Boolean = true

    override fun b(): r0_2? = null

    // Detaches this node from the job's state
    override fun f() {
        val j = s as n0_2
        while (true) {
            val state = j.u()
            if (state !is m0_2<*>) {
                if (state is g0_2 && state.b() != null) {
                    // Mark this node as removed and unlink it from its list
                    var next: Any?
                    var node: e_2
                    var removed: j_2?
                    do {
                        next = i()
                        // A j_2 successor means this node is already marked, so detaching stops.
                        if (next is j_2) return
                        if (next === this) return
                        node = next as e_2
                        removed = node._removedRef as j_2?
                        if (removed == null) {
                            removed = j_2(node)
                            e_2.r.lazySet(node, removed)
                        }
                    } while (!e_2.p.compareAndSet(this, next, removed))
                    node.c(null)
                }
                return
            }

            if (state !== this) return
            if (n0_2.p.compareAndSet(j, state, o0_2.g)) return
        }
    }
}

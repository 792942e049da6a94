// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

/**
 * Live views over a backing list that check every element added through them. Elements already
 * in the backing list are not checked.
 */
public final class PredicatedLists {

    /** Rejects an element by throwing InvalidContentObjectException. */
    public interface Predicate {
        void check(Object o);
    }

    private PredicatedLists() {
    }

    public static List create(ValidatableObject owner, Predicate p, List backing) {
        return new View(null, p, backing);
    }

    /** As create, and every change through the view invalidates owner. */
    public static List createInvalidating(ValidatableObject owner, Predicate p, List backing) {
        return new View(owner, p, backing);
    }

    private static final class View extends AbstractList<Object> {
        private final ValidatableObject owner;
        private final Predicate predicate;
        private final List<Object> backing;

        @SuppressWarnings("unchecked")
        View(ValidatableObject owner, Predicate predicate, List backing) {
            this.owner = owner;
            this.predicate = Objects.requireNonNull(predicate);
            this.backing = Objects.requireNonNull(backing);
        }

        public Object get(int index) {
            return backing.get(index);
        }

        public int size() {
            return backing.size();
        }

        public Object set(int index, Object o) {
            predicate.check(o);
            Object old = backing.set(index, o);
            changed();
            return old;
        }

        public void add(int index, Object o) {
            predicate.check(o);
            backing.add(index, o);
            modCount++;
            changed();
        }

        public Object remove(int index) {
            Object old = backing.remove(index);
            modCount++;
            changed();
            return old;
        }

        private void changed() {
            if (owner != null)
                owner.invalidate();
        }
    }
}

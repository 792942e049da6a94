// Replacement of the data-binding runtime API (javax.xml.bind), written for this project from its callers.
package javax.xml.bind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One validation pass, or the IDREF bookkeeping of one unmarshal. The ids map holds the
 * identifiable elements seen by either.
 */
public class Validator {

    /** Sets an IDREF field once its target is known. */
    public static abstract class Patcher {
        public abstract void patch(IdentifiableElement target);
    }

    private final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<String, IdentifiableElement> ids = new HashMap<>();
    private final List<IdentifiableElement> referenced = new ArrayList<>();
    private final List<String> pendingIds = new ArrayList<>();
    private final List<Patcher> pendingPatchers = new ArrayList<>();

    /**
     * Runs o.validateThis() before o.validate(this), since validate methods iterate fields that
     * validateThis rejects when null. A null o is left to its owner's validateThis.
     */
    public void validate(ValidatableObject o) throws StructureValidationException {
        if (o == null || !visited.add(o))
            return;
        o.validateThis();
        if (o instanceof IdentifiableElement) {
            String id = ((IdentifiableElement) o).id();
            if (id != null && ids.putIfAbsent(id, (IdentifiableElement) o) != null)
                throw new StructureValidationException("duplicate ID " + id);
        }
        o.validate(this);
        o.markValid();
    }

    /** Records an IDREF at validation time; the target is checked, not traversed. */
    public void reference(IdentifiableElement target) throws StructureValidationException {
        if (target == null)
            throw new StructureValidationException("IDREF has no target");
        referenced.add(target);
    }

    /** Records an IDREF at unmarshal time; resolve() patches it once the document is read. */
    public void reference(String id, Patcher p) {
        pendingIds.add(id);
        pendingPatchers.add(p);
    }

    void checkReferences() throws StructureValidationException {
        for (IdentifiableElement target : referenced) {
            if (!visited.contains(target))
                throw new StructureValidationException("IDREF " + target.id() + " points outside the validated tree");
        }
    }

    /** At unmarshal time the first element with an id wins; validate() reports duplicates. */
    void define(IdentifiableElement e) {
        if (e.id() != null)
            ids.putIfAbsent(e.id(), e);
    }

    /** An id that names no element leaves its field null, for validate() to report. */
    void resolve() {
        for (int i = 0; i < pendingIds.size(); i++) {
            IdentifiableElement target = ids.get(pendingIds.get(i));
            if (target != null)
                pendingPatchers.get(i).patch(target);
        }
    }
}

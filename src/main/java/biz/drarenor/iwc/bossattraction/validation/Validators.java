package biz.drarenor.iwc.bossattraction.validation;

/**
 * Runs every validator without stopping at the first failure,
 * so each one can show its own error.
 */
public class Validators {
    /**
     * Returns false for a null or empty argument list, otherwise true if at least one validator
     * failed.
     */
    public static boolean hasAnyError(Validator... validators) {
        if (validators == null || validators.length == 0)
            return false;

        boolean hasError = false;

        // No early exit, so every validator still gets to run and set its own error.
        for (Validator v : validators)
            if (v.hasError())
                hasError = true;

        return hasError;
    }
}

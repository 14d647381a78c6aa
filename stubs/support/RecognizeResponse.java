// Stand-in: library internals named only by unreached merged-dispatcher cases.
package support;

public class RecognizeResponse {
    public int resultsCount() {
        return 0;
    }

    public Result firstResult() {
        return new Result();
    }

    public static class Result {
        public boolean isFinal() {
            return false;
        }

        public int alternativesCount() {
            return 0;
        }

        public Alternative firstAlternative() {
            return new Alternative();
        }
    }

    public static class Alternative {
        public String transcript() {
            return null;
        }
    }
}

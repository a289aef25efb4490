package clean;

public interface Tasks {
    /**
     * Task which executes a method
     */
    public interface Task {
        /**
         * Single-method callback with no arguments and no result.
         */
        void execute();
    }


}

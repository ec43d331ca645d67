/**
 * Holds the numbers the stage setup reads; loadStage(1) takes its background "/b<n>.png" from
 * values[6]. Nothing writes them, so every value stays 0.
 */
public class Scheduler {
    public int[] values = new int[7];
}

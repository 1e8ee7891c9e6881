/*
 * Stand-in for MaterialShowcaseView's ShowcaseConfig (uk.co.deanwild:materialshowcaseview, not
 * served here): the settings a sequence applies to its items; only the delay is used.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}

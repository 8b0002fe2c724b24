/* Stand-in for the mobile ads SDK's InterstitialAdLoadCallback: a (failed to load), b (loaded). */
package D0;

public abstract class b_2 {
    public abstract void a(q0.m_2 loadAdError);

    public abstract void b(Object ad);
}

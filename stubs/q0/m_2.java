/* Stand-in for the mobile ads SDK's LoadAdError: c() is its message. */
package q0;

public class m_2 extends b_2 {
    private final String message;

    public m_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}

/*
 * Checks that AppUtils.getVersionCode gives 1 for the application under Robolectric and -1 for a
 * context whose package name the package manager does not know.
 */
package app.oilprice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

  @Test
  public void versionCodeIsTheInstalledOneElseMinusOne() {
    Context app = RuntimeEnvironment.getApplication();
    assertEquals(1, AppUtils.getVersionCode(app));
    // Only the package name is changed, so the version lookup misses while every other call goes
    // to the real application.
    Context unknown = new ContextWrapper(app) {
      @Override
      public String getPackageName() {
        return "no.such.app";
      }
    };
    assertEquals(-1, AppUtils.getVersionCode(unknown));
  }
}

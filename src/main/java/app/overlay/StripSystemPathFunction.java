/*
 * Kotlin function object, shared as INSTANCE, that shortens a system app path by deleting every
 * case-insensitive occurrence of /system/priv-app/, /system/app/ and /system/MzApp/. For example,
 * "/system/app/Foo/Foo.apk" becomes "Foo/Foo.apk".
 */
package app.overlay;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class StripSystemPathFunction
  extends Lambda<String>
  implements Function1<String, String>
{
  public static final StripSystemPathFunction INSTANCE;
  
  static
  {
    StripSystemPathFunction function = new StripSystemPathFunction();
    INSTANCE = function;
  }
  
  public StripSystemPathFunction()
  {
    // The 1 passed to Lambda is the function's arity, matching the single path argument of invoke.
    super(1);
  }
  
  // Removes the system app directory prefixes from the path.
  @Override
  public String invoke(String path)
  {
    path = StringsKt.replace(path, "/system/priv-app/", "", true);
    path = StringsKt.replace(path, "/system/app/", "", true);
    return StringsKt.replace(path, "/system/MzApp/", "", true);
  }
}

package app.overlay;

public final class StripSystemPathFunction
  extends g.n.c.h_2
  implements g.n.b.l<String, String>
{
  public static final StripSystemPathFunction INSTANCE;
  
  static
  {
    // One shared instance is kept because the function holds no state.
    StripSystemPathFunction function = new StripSystemPathFunction();
    INSTANCE = function;
  }
  
  public StripSystemPathFunction()
  {
    super(1);
  }
  
  // Removes the system app directory prefixes from the path.
  @Override
  public Object d(Object value)
  {
    // The cast assumes only String values are passed. Any other value throws ClassCastException.
    String path = (String) value;
    path = g.r.e_2.u(path, "/system/priv-app/", "", true);
    path = g.r.e_2.u(path, "/system/app/", "", true);
    return g.r.e_2.u(path, "/system/MzApp/", "", true);
  }
}

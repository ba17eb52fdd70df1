/*
 * The application's merged DataBinderMapperImpl, which the data binding build generates (no
 * annotation processor runs here): it starts from the app module's mapper, whose dependencies bring
 * in the other modules'. The app's mapper is taken by name, as it compiles only once every module's
 * mapper is there.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  private static final String APP_MAPPER = "com.mitetro.tradie.android.DataBinderMapperImpl";

  DataBinderMapperImpl() {
    try {
      addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No data binding mapper " + APP_MAPPER, e);
    }
  }
}

package androidx.databinding;

// What the data-binding compiler generates into the app: DataBindingUtil loads this class,
// which hands on to the app's own mapper.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalvatia.handwriter.DataBinderMapperImpl());
  }
}

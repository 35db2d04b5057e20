/*
 * Its constructor registers the app's generated mapper once, and the merged base class answers
 * every layout lookup from it.
 */
package androidx.databinding;

/**
 * Generated per app by the data-binding compiler: DataBindingUtil loads this class by name and asks it
 * for a layout's binding; it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.britevio.p3phoneapp.DataBinderMapperImpl());
    }
}

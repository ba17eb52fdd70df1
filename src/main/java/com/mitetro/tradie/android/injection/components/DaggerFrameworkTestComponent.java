/*
 * Implements the framework-test component with no stored state. Each getFrameworkTestViewModel
 * call constructs a new view model. Both builder module setters only null-check their argument, so
 * build() and create() yield equivalent components.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.tradie.android.injection.modules.FrameworkTestModule;
import com.mitetro.tradie.android.ui.frameworkTest.FrameworkTestViewModel;

import dagger.internal.Preconditions;

public final class DaggerFrameworkTestComponent implements FrameworkTestComponent {
  private DaggerFrameworkTestComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static FrameworkTestComponent create() {
    return new Builder().build();
  }

  @Override
  public FrameworkTestViewModel getFrameworkTestViewModel() {
    // Nothing is cached, so two calls return distinct view model instances.
    return new FrameworkTestViewModel();
  }

  public static final class Builder {
    private Builder() {}


    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * The module is validated and ignored; the component never uses it.
     */
    @Deprecated
    public Builder frameworkTestModule(FrameworkTestModule frameworkTestModule) {
      Preconditions.checkNotNull(frameworkTestModule);
      return this;
    }

    public FrameworkTestComponent build() {
      return new DaggerFrameworkTestComponent();
    }
  }
}

/*
 * Declares one inject overload per fragment type. The caller builds a component from an
 * AppComponent and a FragmentModule and passes its fragment, and Java picks the overload by the
 * argument's static type.
 */
package com.cyrorel.tea.di.component;

import com.cyrorel.tea.di.module.FragmentModule;
import com.cyrorel.tea.di.scope.FragmentScope;
import com.cyrorel.tea.ui.Friend.FriendFragment;
import com.cyrorel.tea.ui.home.HomeFragment;
import com.cyrorel.tea.ui.mine.MineFragment;
import com.cyrorel.tea.ui.mine.MyKechengSpFragment;
import com.cyrorel.tea.ui.mine.MyKechengZbFragment;
import com.cyrorel.tea.ui.mine.MyZhiboFragment;
import com.cyrorel.tea.ui.vipclass.VipclassFragment;

import dagger.Component;

/**
 * Fragment-level injection: hands each MAIN fragment its presenter, built on the AppComponent's
 * RetrofitHelper. Implemented by DaggerFragmentComponent.
 */
@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

  void inject(HomeFragment fragment);

  void inject(VipclassFragment fragment);

  void inject(FriendFragment fragment);

  void inject(MineFragment fragment);

  /**
   * The Sp and Zb course fragments have separate overloads but are fed by one presenter injector.
   */
  void inject(MyKechengSpFragment fragment);

  void inject(MyKechengZbFragment fragment);

  void inject(MyZhiboFragment fragment);
}

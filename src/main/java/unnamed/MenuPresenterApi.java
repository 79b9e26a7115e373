/*
 * Contract for an object that presents a menu: it is bound to a menu and context, given a
 * callback, asked to refresh or to expand and collapse items, and told of submenu selection and
 * closing.
 */
package unnamed;

import android.content.Context;

public interface MenuPresenterApi {
    void onMenuClosed(MenuModel closedMenu, boolean allMenusAreClosing);

    void initForMenu(Context context, MenuModel menu);

    void updateMenuView();

    void setCallback(PresenterCallback cb);

    boolean collapseItemView(MenuItemModel item);

    boolean expandItemView(MenuItemModel item);

    boolean onSubMenuSelected(SubMenuModel subMenu);

    boolean flagActionItems();
}

/*
 * A scrollable list of items that share one layout XML, laid out top-down when vertical or
 * left-to-right otherwise, on an inner layer that touch drags move within bounds. setListSize sets
 * the visible size and the bounds, and attaches the inner layer under the child name "layer".
 * addItem places each item after the previous one. Items report taps through clickItem, which
 * moves the highlight mask and invokes the click selector with the item's index. Removing or
 * clearing items resets the selection to -1.
 */
package net.selbeza.santo.framework.gui.component;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.util.model.LayoutArea;

public class ComponentList extends AbstractLayer {

	private TargetSelector _selector; // Item click callback
	private TargetSelector _movedSelector;// Touch move callback
	private ComponentMaskLayer _maskLayer;

	private final boolean _isVertical;
	private final int _itemSpacing;
	private final String _xmlName;
	/**
	 * _firstItem is where the first item's top-left edge goes and _lastItem the far corner of the
	 * visible area, both in the inner layer's coordinates; they bound placement in addItem and
	 * scrolling in wyTouchesMoved.
	 */
	private final WYPoint _firstItem;
	private final WYPoint _lastItem;
	private final WYPoint _lastTouchLoc;

	/**
	 * -1 means no item is selected.
	 */
	private int _selectedItem = -1;
	private final ArrayList<ComponentListItem> _itemList = new ArrayList<ComponentListItem>();
	/**
	 * Holds the items and the mask; scrolling moves this layer, never the items themselves.
	 */
	private final Layer _layer = Layer.make();

	public ComponentList(ILayout parent, String xmlName, int itemSpacing,
			boolean isVertical) {
		super(parent);

		_isVertical = isVertical;
		_itemSpacing = itemSpacing;
		_xmlName = xmlName;
		_lastTouchLoc = WYPoint.make(0, 0);

		if (_isVertical) {
			_firstItem = WYPoint.make(0, getHeight());
			_lastItem = WYPoint.make(0, 0);
		} else {
			_firstItem = WYPoint.make(0, 0);
			_lastItem = WYPoint.make(getWidth(), 0);
		}

		setTouchEnabled(true);
	}

	/**
	 * The first item's top edge is at the inner layer's height, and the visible bottom is that
	 * height minus the list height. The layer is anchored at its top-left corner at (0, height),
	 * so its top lines up with the list's top. Repeat calls only move the existing child.
	 */
	public void setListSize(float width, float height) {
		_firstItem.x = 0;
		_firstItem.y = _layer.getHeight();
		_lastItem.x = width;
		_lastItem.y = _layer.getHeight() - height;

		setContentSize(width, height);

		if (this.getChild("layer") == null) {
			_layer.setRelativeAnchorPoint(true);
			_layer.setAnchorPercent(0, 1);
			_layer.setPosition(0, height);

			this.addChild("layer", _layer);
		} else {
			Node layer = getChild("layer");
			layer.setPosition(0, height);
		}
	}

	/**
	 * The layout is loaded before positioning so the item's size is known. Vertically, with the
	 * first item 40 high at _firstItem.y 480 and spacing 10, it sits at y 440 and the next at 440
	 * - (40 + 10) = 390.
	 */
	public void addItem(ComponentListItem item) {
		ViewModule.getInstance().loadLayout(item, _xmlName);

		if (_itemList.isEmpty()) {
			item.setPosition((int) _firstItem.x, (int) (_firstItem.y - item
					.getHeight()));
		} else if (_isVertical) {
			ComponentListItem lastItem = _itemList.get(_itemList.size() - 1);

			int lastLocation = (int) lastItem.getPositionY();
			lastLocation -= (int) (lastItem.getHeight() + _itemSpacing);
			item.setPosition((int) _firstItem.x, lastLocation);
		} else {
			ComponentListItem lastItem = _itemList.get(_itemList.size() - 1);

			int lastLocation = (int) lastItem.getPositionX();
			item.setPosition(
					lastLocation + (int) (lastItem.getWidth() + _itemSpacing),
					(int) (_firstItem.y - item.getHeight()));
		}

		_itemList.add(item);
		_layer.addChild(item);
	}

	/**
	 * An out-of-range index returns without changing anything.
	 */
	public void removeItem(int index) {
		int size = _itemList.size();

		if (index >= 0 && index < size) {
			// Move each following item into the slot of the one before it
			for (int i = size - 1; i > index; --i) {
				_itemList.get(i).setPosition(
						_itemList.get(i - 1).getPositionX(),
						_itemList.get(i - 1).getPositionY());
			}
		} else {
			return;
		}

		// The shift above reads each predecessor's position, so it must finish before the removed
		// item leaves the list.
		_layer.removeChild(_itemList.get(index), true);
		_itemList.remove(index);

		// Masking layer update
		_selectedItem = -1;
		// Turning the mask off and on replaces it with a fresh zero-size one, so the old highlight
		// vanishes; highlighting ends up enabled whatever its prior state.
		setHighlightEnabled(false);
		setHighlightEnabled(true);
	}

	public void removeAllItem() {
		// This also detaches the mask; the scroll position is left alone, unlike in clear.
		_layer.removeAllChildren(true);
		_itemList.removeAll(_itemList);

		// Masking layer update
		_selectedItem = -1;
		setHighlightEnabled(false);
		setHighlightEnabled(true);
	}

	/**
	 * The index is stored unchecked; setHighlight ignores out-of-range values. Argument 1 is empty
	 * here, while item buttons pass their resource id.
	 */
	public void clickItem(int index) {
		_selectedItem = index;

		if (_maskLayer != null) {
			setHighlight(index);
		}

		if (_selector != null) {
			_selector.setArgument(0, index);
			_selector.setArgument(1, "");
			_selector.invoke();
		}
	}

	public int getSelectItemIndex() {
		return _selectedItem;
	}

	/**
	 * Resets the scroll to the top; with the mask reference dropped, highlighting stays off until
	 * setHighlightEnabled(true).
	 */
	public void clear() {
		_layer.setPosition(0, getHeight());
		_layer.removeAllChildren(true);
		_itemList.clear();
		_maskLayer = null;
		_selectedItem = -1;
	}

	public void setHighlightEnabled(boolean enabled) {
		if (enabled) {
			// The mask lets touches pass through and has zero size, so it shows nothing until
			// setHighlight sizes it.
			_maskLayer = new ComponentMaskLayer();
			_maskLayer.setMask(false);
			_maskLayer.setContentSize(0, 0);
			_layer.addChild(_maskLayer);
		} else {
			if (_maskLayer != null) {
				_layer.removeChild(_maskLayer, true);
				_maskLayer = null;
			}
		}
	}

	public void setHighlight(int index) {
		if (index >= 0 && index < _itemList.size()) {
			if (_maskLayer != null) {
				ComponentListItem item = _itemList.get(index);

				// Re-adding at z-order 1 draws the mask above the items, sized and placed over the
				// chosen one.
				_layer.removeChild(_maskLayer, true);
				_maskLayer.setContentSize(item.getWidth(), item.getHeight());
				_maskLayer.setPosition(item.getPositionX(), item.getPositionY());
				_layer.addChild(_maskLayer, 1);
			}
		}
	}

	public ComponentListItem getItem(int index) {
		int size = _itemList.size();

		if (index >= 0 && index < size) {
			return _itemList.get(index);
		} else {
			return null;
		}
	}

	public int indexOf(ComponentListItem item) {
		return _itemList.indexOf(item);
	}

	public final TargetSelector getSelector() {
		return _selector;
	}

	public final void setSelector(TargetSelector selector) {
		_selector = selector;
	}

	public final TargetSelector getMovedSelector() {
		return _movedSelector;
	}

	public final void setMovedSelector(TargetSelector selector) {
		_movedSelector = selector;
	}

	@Override
	public LayoutArea onCreate(LayoutArea layoutArea) {
		return layoutArea;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// The start point, in node space, is the base for the first drag delta.
		WYPoint loc = convertTouchToNodeSpace(event);
		_lastTouchLoc.x = loc.x;
		_lastTouchLoc.y = loc.y;

		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// Moves with no items are ignored.
		if (!_itemList.isEmpty()) {
			WYPoint loc = convertTouchToNodeSpace(event);

			int dx = (int) (loc.x - _lastTouchLoc.x);
			int dy = (int) (loc.y - _lastTouchLoc.y);

			if (_isVertical) {
				int lastLocation = (int) _itemList.get(_itemList.size() - 1)
						.getPositionY();

				// Overflow is _lastItem.y minus the last item's y; with _lastItem.y 0, height 480
				// and the last item at -200, the layer y stays within 480..680. Snapping to a
				// bound does not call the moved selector, and when all items fit nothing moves.
				if (_layer.getPositionY() + dy < getHeight()) {
					_layer.setPosition(_layer.getPositionX(), getHeight());
				} else if (_lastItem.y - lastLocation > 0
						&& _layer.getPositionY() + dy > _lastItem.y
								- lastLocation + getHeight()) {
					_layer.setPosition(_layer.getPositionX(), _lastItem.y
							- lastLocation + getHeight());
				} else if (_lastItem.y - lastLocation > 0) {
					_layer.translate(0, dy);

					if (_movedSelector != null) {
						_movedSelector.invoke();
					}
				}
			} else {
				// lastLocation is the last item's right edge; with width 320 and that edge at 500,
				// the layer x stays within -180..0.
				int lastLocation = (int) _itemList.get(_itemList.size() - 1)
						.getPositionX();
				lastLocation += (int) _itemList.get(_itemList.size() - 1)
						.getWidth();

				if (_layer.getPositionX() + dx > 0) {
					_layer.setPosition(0, _layer.getPositionY());
				} else if (lastLocation - _lastItem.x > 0
						&& _layer.getPositionX() + dx < _lastItem.x
								- lastLocation) {
					_layer.setPosition(_lastItem.x - lastLocation,
							_layer.getPositionY());
				} else if (lastLocation - _lastItem.x > 0) {
					_layer.translate(dx, 0);

					if (_movedSelector != null) {
						_movedSelector.invoke();
					}
				}
			}

			// Storing the point after each move makes every delta relative to the previous event,
			// not the touch start.
			_lastTouchLoc.x = loc.x;
			_lastTouchLoc.y = loc.y;
		}

		return true;
	}
}

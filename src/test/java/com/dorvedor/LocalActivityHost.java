/*
 * A Robolectric shadow of LocalActivityManager that builds each child screen with an
 * ActivityController, parents it to the group and keeps its own state for the group and for each
 * child. The dispatch methods set the group's state and walk the affected children to it one step
 * at a time through move. startActivity brings a new or reused child to whatever state the group
 * holds, so dispatchCreate must have run before any child is started. Destroying a child always
 * lowers it to CREATED first.
 */
package com.dorvedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Android's LocalActivityManager starts an activity group's child screens
 * through ActivityThread, which Robolectric cannot run. This shadow starts them as Robolectric
 * starts activities, with the group as their parent, and moves them through the group's states
 * as Android does (in single mode only the current child is resumed). Registered for every test
 * in robolectric.properties.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityHost {
	/**
	 * The states are ordered so move can step up or down by one; 0, the field default, means not
	 * yet created, both for a child and for the group.
	 */
	private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

	private static final class Child {
		final String id;
		final Intent intent;
		final ActivityController<? extends Activity> controller;
		int state;
		/**
		 * Set once the child has been stopped, so the next climb from CREATED calls restart
		 * instead of start and postCreate, as Android's restart path does.
		 */
		boolean stopped;

		Child(String id, Intent intent, Activity parent) {
			this.id = id;
			this.intent = intent;
			try {
				controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			// With the group set as parent, the child's getParent() returns the group activity.
			shadowOf(controller.get()).setParent(parent);
		}
	}

	private Activity parent;
	private boolean single;
	/**
	 * Insertion order keeps dispatches and teardown going through children in the order they were
	 * first started.
	 */
	private final Map<String, Child> children = new LinkedHashMap<>();
	private Child current;
	private int state;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
		this.single = singleMode;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// State 0 means dispatchCreate has not run yet for this group.
		if (state == 0) {
			throw new IllegalStateException("Activities can't be added until the containing group has been created.");
		}
		Child child = children.get(id);
		// In single mode the shown child drops to STARTED before another id takes over, e.g. group
		// RESUMED, "chat" current, starting "visitor" moves chat from 3 to 2.
		if (single && current != null && current != child && state == RESUMED) {
			move(current, STARTED);
		}
		// The same id with a filterEquals intent and no CLEAR_TOP reuses the live child; any other
		// case destroys the old one and builds a fresh controller.
		if (child != null && child.intent.filterEquals(intent) && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
			move(child, state);
		} else {
			if (child != null) {
				destroy(child);
			}
			child = new Child(id, intent, parent);
			children.put(id, child);
			move(child, state);
		}
		if (single) {
			current = child;
		}
		return child.controller.get().getWindow();
	}

	/**
	 * For a new child with the group RESUMED this runs create, then start with postCreate, then
	 * resume; going from RESUMED to CREATED it runs pause, then stop.
	 */
	private void move(Child child, int to) {
		ActivityController<? extends Activity> c = child.controller;
		if (child.state == 0) {
			c.create();
			child.state = CREATED;
		}
		while (child.state < to) {
			if (child.state == CREATED) {
				if (child.stopped) {
					c.restart();
				} else {
					c.start().postCreate(null);
				}
				child.stopped = false;
			} else {
				c.resume();
			}
			child.state++;
		}
		while (child.state > to) {
			if (child.state == RESUMED) {
				c.pause();
			} else {
				c.stop();
				child.stopped = true;
			}
			child.state--;
		}
	}

	private void destroy(Child child) {
		// Lowering first keeps Android's order of pause and stop before destroy.
		move(child, CREATED);
		child.controller.destroy();
		if (current == child) {
			current = null;
		}
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		// The child leaves the map before it is destroyed, so an unknown id returns null and a
		// second call for the same id does nothing.
		Child child = children.remove(id);
		if (child == null) {
			return null;
		}
		destroy(child);
		return child.controller.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.controller.get();
	}

	@Implementation
	protected String getCurrentId() {
		return current == null ? null : current.id;
	}

	@Implementation
	protected Activity getActivity(String id) {
		Child child = children.get(id);
		return child == null ? null : child.controller.get();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
		// The saved Bundle is not read; this only marks the group created so startActivity is
		// allowed.
		this.state = CREATED;
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		state = RESUMED;
		// All children in multiple mode, only the current one in single mode, so hidden children
		// in single mode stay STARTED.
		for (Child child : affected()) {
			move(child, RESUMED);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		state = STARTED;
		for (Child child : affected()) {
			move(child, STARTED);
		}
	}

	@Implementation
	protected void dispatchStop() {
		state = CREATED;
		// Stopping reaches every child whatever the mode.
		for (Child child : new ArrayList<>(children.values())) {
			move(child, CREATED);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (Child child : new ArrayList<>(children.values())) {
			destroy(child);
		}
		// After this, getActivity returns null for every id; destroy already cleared current if it
		// was among them.
		children.clear();
	}

	@Implementation
	protected void removeAllActivities() {
		dispatchDestroy(true);
	}

	private List<Child> affected() {
		List<Child> list = new ArrayList<>();
		if (!single) {
			list.addAll(children.values());
		} else if (current != null) {
			list.add(current);
		}
		return list;
	}
}

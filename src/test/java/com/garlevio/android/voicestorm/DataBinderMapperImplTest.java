/*
 * Checks under Robolectric, with a plain Application, that inflated layouts get their generated
 * binding classes wired to their views. It also checks that the mapper rejects a root view tagged
 * for another layout. Each test gets a fresh mapper and an inflater from the test application.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;

import app.databinding.BranchDialogBinding;
import app.databinding.CreatorViewBinding;
import app.databinding.ItemUserBinding;
import app.databinding.MentionItemBinding;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import databinding.CreatorBinding;
import databinding.NewMessageBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {
    private DataBinderMapper mapper;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        mapper = new DataBinderMapperImpl();
        inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inflatingMappedLayoutsGivesTheirBindingsWithTheirViews() {
        BranchDialogBinding dialog = DataBindingUtil.inflate(inflater, R.layout.branch_dialog, null, false);
        // The root view must carry its binding, so getBinding on it finds the same object.
        assertSame(dialog, DataBindingUtil.getBinding(dialog.getRoot()));
        assertSame(dialog.getRoot(), dialog.message.getParent());
        assertSame(dialog.getRoot(), dialog.buttonContainer.getParent());

        MentionItemBinding user = MentionItemBinding.inflate(inflater, null, false);
        // Inflating through MentionItemBinding gives an object whose concrete class is
        // ItemUserBinding.
        assertEquals(ItemUserBinding.class, user.getClass());
        user.setName("Ada Lovelace");
        user.setEmail("ada@example.com");
        // Set values reach the views only once executePendingBindings runs the pending bindings at
        // once.
        user.executePendingBindings();
        assertEquals("Ada Lovelace", user.nameText.getText().toString());
        assertEquals("ada@example.com", user.subtitleText.getText().toString());

        NewMessageBinding message = NewMessageBinding.inflate(inflater, null, false);
        // An included layout keeps its own binding: managerRow's root sits directly in the message
        // root and is bound to managerRow itself.
        assertSame(message.getRoot(), message.managerRow.getRoot().getParent());
        assertSame(message.managerRow, DataBindingUtil.getBinding(message.managerRow.getRoot()));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // With attach set to true, the root goes straight inside the FrameLayout; the concrete
        // binding class here is CreatorViewBinding.
        CreatorBinding creator = CreatorBinding.inflate(inflater, parent, true);
        assertEquals(CreatorViewBinding.class, creator.getClass());
        assertSame(parent, creator.getRoot().getParent());
        DsApiUserOverview author = new DsApiUserOverview();
        author.displayName = "Grace Hopper";
        creator.bindUserOverview(author);
        creator.executePendingBindings();
        assertEquals("Grace Hopper", creator.nameText.getText().toString());
    }

    @Test
    public void rootWithAnotherLayoutsTagIsRejected() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The tag names branch_dialog, so asking for the about layout with this view must fail,
        // naming the expected layout and the tag received.
        view.setTag("layout/branch_dialog_0");
        IllegalArgumentException single = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.about));
        assertEquals("The tag for about is invalid. Received: layout/branch_dialog_0", single.getMessage());
        // The array form, used for merged roots, rejects the same tag in the same words for
        // creator_view.
        IllegalArgumentException merged = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, new View[]{view}, R.layout.creator_view));
        assertEquals("The tag for creator_view is invalid. Received: layout/branch_dialog_0", merged.getMessage());
    }
}

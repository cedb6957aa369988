/*
 * Shows the stored accounts as a list with a trailing add row, and handles switching, adding and
 * logging out. Tapping an account clears the session, selects that account and starts a StartupJob
 * whose result reaches onStartup. In edit mode each row offers logout, which AccountsTaskFragment
 * runs and onLogout finishes. Each resume groups accounts by director to fetch sphere names, which
 * onSpheresTaskCompleted caches and shows. These results arrive as TargetCallbacks that find their
 * method by name through reflection, so the fragment leaves the app-wide target list in onDestroy.
 */
package com.garlevio.android.voicestorm.accounts;

import app.locale.ErrorMessages;
import app.locale.ViewUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BundleBuilder;
import app.api.ContentCache;
import jobs.StartupJob;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import config.EncryptedKeys;
import config.SessionManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountsFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = AccountsFragment.class.getName() + ".FRAGMENT_TAG";
    private AccountsAdapter adapter;
    /**
     * The adapter holds this same list instance, so removals and sphere-name edits made here show
     * in the rows once notified.
     */
    private List<EncryptedKeys.Account> accounts;

    /**
     * Positions 0 to size-1 are accounts and position size is the add row. Two flags shape
     * binding: choiceMode (edit) shows logout links and disables selection and the add row, while
     * busy swaps the selected row's radio for a progress bar.
     */
    private static class AccountsAdapter extends RecyclerView.Adapter {
        interface AccountListener {
            void onAccountLogout(int position, EncryptedKeys.Account account);

            void onAddAccount();

            void onAccountSwitch(int position);
        }

        /**
         * Reuses the account row layout with a fixed add label. The user line goes INVISIBLE,
         * keeping its space, and the divider is removed.
         */
        public class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View rootView;
            TextView titleText;

            AddAccountViewHolder(View v) {
                super(v);
                rootView = v;
                v.setOnClickListener(this);

                titleText = v.findViewById(R.id.name_text);
                if (titleText != null)
                    titleText.setText(R.string.add_account);

                View v2 = v.findViewById(R.id.user_text);
                if (v2 != null)
                    v2.setVisibility(View.INVISIBLE);

                v2 = v.findViewById(R.id.divider);
                if (v2 != null)
                    v2.setVisibility(View.GONE);
            }

            /**
             * In edit mode the row stops taking clicks and is tinted as disabled.
             */
            void bind() {
                rootView.setClickable(!choiceMode);
                titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), choiceMode ? R.color.accounts_button_disabled : R.color.accounts_button_enabled));
            }

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAddAccount();
            }
        }

        public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ViewGroup root;
            TextView nameText, userText;
            RadioButton radio;
            LinkButton logoutButton;
            ProgressBar progress;

            AccountViewHolder(View v) {
                super(v);

                root = (ViewGroup) v;
                root.setOnClickListener(this);
                nameText = v.findViewById(R.id.name_text);
                userText = v.findViewById(R.id.user_text);
                radio = v.findViewById(R.id.radio);
                radio.setClickable(false);
                logoutButton = v.findViewById(R.id.logout_button);
                logoutButton.setTextColor(ContextCompat.getColor(logoutButton.getContext(), R.color.link_text));
                logoutButton.setOnClickListener(this);
                progress = v.findViewById(R.id.progress);
            }

            /**
             * The position is read at tap time, so it reflects rows removed earlier.
             */
            private void onLogoutTapped() {
                int position = getAdapterPosition();
                if (listener != null)
                    listener.onAccountLogout(position, items.get(position));
            }

            private void onItemTapped() {
                // Checks the tapped radio at once instead of waiting for a rebind.
                if (!radio.isChecked()) {
                    radio.setChecked(true);
                }

                // Example: with row 0 selected, tapping row 2 rebinds row 0, stores 2 and asks the
                // listener to switch to account 2. Tapping the selected row again still calls the
                // listener.
                int position = getAdapterPosition();
                if (position != selectedIndex) {
                    int lastIndex = selectedIndex;
                    notifyItemChanged(lastIndex); // rebind the previously selected row so its radio button clears
                }

                selectedIndex = position;
                if (listener != null)
                    listener.onAccountSwitch(selectedIndex);
            }

            /**
             * Every view state is set on each bind because holders are recycled between rows.
             */
            void bind(EncryptedKeys.Account account) {
                // A row whose account has neither a sphere name nor a user name is deleted from
                // storage at this position and collapsed to zero height.
                if (TextUtils.isEmpty(account.sphereName) && TextUtils.isEmpty(account.userName)) {
                    Log.e("Accounts", "Account without sphere name and user name -> " + account.toString());
                    // drop the broken entry and hide its row
                    EncryptedKeys.removeAccount(root.getContext(), getAdapterPosition());
                    ViewGroup.LayoutParams lp = root.getLayoutParams();
                    lp.height = 0;
                } else {
                    root.setVisibility(View.VISIBLE);

                    nameText.setText(account.sphereName);
                    userText.setText(account.userName);

                    // Example: busy with selectedIndex 1 and edit mode off shows the spinner on
                    // row 1 and radios elsewhere, and no row takes clicks.
                    root.setClickable(!choiceMode && !busy);
                    logoutButton.setVisibility(choiceMode && !busy ? View.VISIBLE : View.GONE);
                    radio.setVisibility(!choiceMode && (!busy || getAdapterPosition() != selectedIndex) ? View.VISIBLE : View.GONE);
                    progress.setVisibility(busy && getAdapterPosition() == selectedIndex ? View.VISIBLE : View.GONE);

                    // In edit mode the radio is hidden, so its checked state is left as it was.
                    if (!choiceMode)
                        radio.setChecked(getAdapterPosition() == selectedIndex);
                }
            }

            @Override
            public void onClick(View v) {
                // In edit mode only the logout link acts. Outside edit mode any click counts as
                // choosing the row.
                if (choiceMode) {
                    if (v.getId() == R.id.logout_button)
                        onLogoutTapped();
                } else
                    onItemTapped();
            }
        }

        private boolean choiceMode, busy;
        private List<EncryptedKeys.Account> items;
        private AccountsAdapter.AccountListener listener;
        private int selectedIndex;

        public AccountsAdapter(List<EncryptedKeys.Account> accounts, int selectedIndex, AccountsAdapter.AccountListener listener) {
            this.items = accounts;
            this.selectedIndex = selectedIndex;
            this.listener = listener;
            this.choiceMode = false;
            this.busy = false;
        }

        @Override
        public int getItemViewType(int position) {
            return position == items.size() ? 1 : 0; // add row at end
        }

        @Override
        public int getItemCount() {
            return items.size() + 1; // add row at end
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((AccountViewHolder) holder).bind(items.get(position));
            } else {
                ((AddAccountViewHolder) holder).bind();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            Context context = parent.getContext();
            if (context == null) {
                return null;
            }

            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.accounts_item, parent, false);
                    return new AccountViewHolder(view);
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.accounts_item, parent, false);
                    return new AddAccountViewHolder(view);
            }
            return null;
        }

        public boolean isChoiceMode() {
            return choiceMode;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        /**
         * Only a real change triggers a rebind, covering every account row and the add row.
         */
        public void setChoiceMode(boolean choiceOn) {
            if (choiceMode != choiceOn) {
                choiceMode = choiceOn;
                notifyItemRangeChanged(0, items.size() + 1); // all account rows plus the add row
            }
        }

        /**
         * Rebinds only the selected row, whose radio and spinner depend on busy.
         */
        public void setBusy(boolean busy) {
            if (AccountsAdapter.this.busy != busy) {
                AccountsAdapter.this.busy = busy;
                notifyItemChanged(selectedIndex);
            }
        }
    }

    /**
     * Opens the login destination on the login page, titled with the login title.
     */
    private void openLoginScreen() {
        Bundle args = BundleBuilder.of().putString("com.garlevio.android.voicestorm.Title", getString(R.string.login_title)
        ).putInt("com.garlevio.android.voicestorm.startPage", R.id.login_fragment
        ).getBundle();
        ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.Login, args);
    }

    /**
     * Called by reflection when the StartupJob queued in switchAccount ends, with the index and
     * selectAccount flag bound there. A status code of -4 goes to handleApiErrors along with a
     * switchAccount callback carrying the same arguments. Any other code ends edit mode and
     * restarts the task. It lands on Accounts after a logout (selectAccount true) or on Main after
     * a plain switch.
     */
    @CallbackKeep
    public void onStartup(int accountIndex, boolean selectAccount, long timestamp, SessionManager2.Result status) {
        if (status.code == -4) {
            handleApiErrors(false, null, createCallback("switchAccount").withArgs(accountIndex, selectAccount), status.errors);
            return;
        } else {
            adapter.setChoiceMode(false);
            ActivityNavigator.Destination intentDestination = selectAccount ? ActivityNavigator.Destination.Accounts : ActivityNavigator.Destination.Main;
            ActivityNavigator.navigate(getActivity(), intentDestination, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return;
        }
    }

    /**
     * Groups accounts by director and skips those without one. Example: two accounts on director d
     * and one with none yield {d: [both]}. The refresh reports back to onSpheresTaskCompleted.
     */
    private void refreshSpheres() {
        Map<String, List<EncryptedKeys.Account>> directors = new HashMap<>();
        for (EncryptedKeys.Account account : accounts) {
            String director = account.director;
            if (!TextUtils.isEmpty(director)) {
                List<EncryptedKeys.Account> accountsOnSphere = directors.get(director);
                if (accountsOnSphere == null)
                    accountsOnSphere = new ArrayList<>();
                accountsOnSphere.add(account);
                directors.put(director, accountsOnSphere);
            }
        }
        AccountsTaskFragment.obtain(getFragmentManager()).refreshDirectors(directors, createCallback("onSpheresTaskCompleted"));
    }

    /**
     * Called after AccountsTaskFragment's logout, with index and prevSelected bound by
     * logoutAccount.
     */
    @CallbackKeep
    public void onLogout(int index, int prevSelected, int logoutStatus, DsApiResponse<DsApiSuccess> favResult, DsApiResponse<DsApiSuccess> logoutResult) {
        // The error message shows only when both responses exist, logoutStatus is negative and at
        // least one response failed.
        if ((!DsApiUtilities.isSuccess(favResult) || !DsApiUtilities.isSuccess(logoutResult)) && logoutStatus < 0 && (favResult != null && logoutResult != null)) {
            ViewUtils2.showMessage(getContext(), ErrorMessages.format(getContext(), null, favResult.error, logoutResult.error));
        }

        int selectIndex = prevSelected;
        // The account is deleted from storage whether or not the requests succeeded.
        if (EncryptedKeys.removeAccount(getContext(), index) == 0) {
            // no more accounts left
            EncryptedKeys.clear(getContext());
            SessionManager2.clearSession(getContext());
            ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.Main);
        } else {
            // since deleting a non-selected account or the current account itself are both valid, sort out the index of the most-recently-focused account
            if (index == prevSelected)
                selectIndex = 0;
            else if (index < prevSelected)
                --selectIndex;

            // Example: with prevSelected 2, removing index 0 selects 1, removing 2 selects 0, and
            // removing 3 keeps 2. Passing true makes onStartup return to the Accounts screen.
            switchAccount(selectIndex, true);
        }

        // remove the row with a deletion animation
        accounts.remove(index);
        // Runs after either branch, so both outcomes drop the row from the shared list and animate
        // its removal.
        adapter.notifyItemRemoved(index);
        // Stores the adjusted index so later binds mark the right row.
        adapter.setSelectedIndex(selectIndex);
    }

    /**
     * Although private, this method is reached by reflection because onStartup's retry callback
     * names it. The session is cleared, the new selection stored and the content cache reset
     * before the job is queued. createFor registers this fragment so that onStartup can be found,
     * and the selected row shows a spinner until navigation.
     */
    @CallbackKeep
    private void switchAccount(int index, boolean selectAccount) {
        getHelperActivity().updateNavigationIcon(true);

        SessionManager2.clearSession(getContext());
        EncryptedKeys.setSelectedIndex(getContext(), index);
        // The cached content was the previous account's; the session's sphere is kept, as at login.
        ContentCache.clearAll();
        ContentCache.storeSphere(SessionManager2.get(getContext()).session().sphere());

        VoiceStormApp.instance.getJobManager().addJobInBackground(new StartupJob(0, 0,
                TargetCallback.createFor(this, "onStartup"
                ).withArgs(index, selectAccount)));

        adapter.setBusy(true);
    }

    /**
     * prevAcct is read before any change so that onLogout can restore the selection afterwards.
     */
    private void logoutAccount(int index) {
        int prevAcct = EncryptedKeys.getSelectedIndex(getContext());

        if (index != prevAcct) {
            // bind this new account but don't navigate to app's home screen until logout completes
            getHelperActivity().updateNavigationIcon(true);

            SessionManager2.clearSession(getContext());

            EncryptedKeys.setSelectedIndex(getContext(), index);
        }

        // Logout runs for whichever account is selected at this point. onLogout's first two
        // parameters receive index and prevAcct.
        AccountsTaskFragment.obtain(getFragmentManager()).logout(createCallback("onLogout").withArgs(index, prevAcct));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.accounts, menu);

        getHelperActivity().refreshMenuTint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_accounts, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // Loads the accounts from storage on each view creation and shares that list with the
            // adapter.
            accounts = EncryptedKeys.getAccounts(getContext());

            // The listener sends logout taps to logoutAccount, the add row to the login screen,
            // and row taps to switchAccount without selectAccount.
            recyclerView.setAdapter(adapter = new AccountsAdapter(accounts, EncryptedKeys.getSelectedIndex(getContext()), new AccountsAdapter.AccountListener() {
                @Override
                public void onAccountLogout(int position, EncryptedKeys.Account account) {
                    logoutAccount(position);
                }

                @Override
                public void onAddAccount() {
                    openLoginScreen();
                }

                @Override
                public void onAccountSwitch(int position) {
                    switchAccount(position, false);
                }
            }));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment from the app-wide target list that createFor added it to, so later
        // dispatches no longer reach it.
        VoiceStormApp.instance.getAppState().remove(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Edit toggles the mode but still falls through to super rather than returning true.
        if (id == R.id.action_edit) {
            adapter.setChoiceMode(!adapter.isChoiceMode());
        }

        // Home goes to the home screen only when logged in; otherwise super handles it.
        if (id == android.R.id.home) {
            if (SessionManager2.get(getContext()).isLoggedIn()) {
                ActivityNavigator.navigate(getActivity(), ActivityNavigator.Destination.Home);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean loggedIn = SessionManager2.get(getContext()).isLoggedIn();
        // The navigation icon follows whether a session is logged in.
        getHelperActivity().updateNavigationIcon(!loggedIn);

        // Sphere names are fetched again on every resume.
        refreshSpheres();
    }

    @CallbackKeep
    private void onSpheresTaskCompleted(List<DsApiResponse<DsApiAuthGetSphere>> ds) {
        // Failed responses are skipped. Each successful sphere is cached and its name applied to
        // the list.
        for (DsApiResponse<DsApiAuthGetSphere> d : ds) {
            if (DsApiUtilities.isSuccess(d)) {
                ContentCache.storeSphere(d.result);
                updateSphereName(d.result);
            }
        }
    }

    /**
     * Matches by sphere id, so every account on that sphere is renamed. Empty or unchanged names
     * cause no rebind.
     */
    private void updateSphereName(DsApiAuthGetSphere sphere) {
        for (int i = 0; i < accounts.size(); i++) {
            EncryptedKeys.Account account = accounts.get(i);
            if (sphere.id == account.sphereId) {
                if (!TextUtils.isEmpty(sphere.name)) {
                    if (!sphere.name.equals(account.sphereName)) {
                        account.sphereName = sphere.name;

                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

}

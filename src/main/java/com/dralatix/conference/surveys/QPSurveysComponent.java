package com.dralatix.conference.surveys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.likeminded.QPLikeMindedComponent;
import com.dralatix.conference.polls.QPPollsComponent;
import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.polls.dao.CompletedPollDAOImpl;
import com.dralatix.conference.surveys.adapter.SurveyRowArrayAdapter;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAO;
import com.dralatix.conference.surveys.dao.CompletedSurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyAnswerDAO;
import com.dralatix.conference.surveys.dao.SurveyAnswerDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyQuestionDAO;
import com.dralatix.conference.surveys.dao.SurveyQuestionDAOImpl;
import com.dralatix.conference.surveys.dao.SurveyQuestionsSurveyDAO;
import com.dralatix.conference.surveys.dao.SurveyQuestionsSurveyDAOImpl;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.dao.SurveySessionDAOImpl;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.service.SurveysNetworkHelperImpl;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.conference.surveys.view.SurveyInfoUtil;
import com.dralatix.conference.surveys.view.SurveysListFragment;
import com.dralatix.conference.surveys.view.details.SurveyDetailsActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class QPSurveysComponent
    extends QPComponent implements QPListFragmentInterface<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> {
    
    
    protected SurveyDAO mSurveysDAO;
    protected CompletedSurveyDAO mCompletedSurveysDAO;
	protected SurveyQuestionsSurveyDAO mSurveyQuestionsSurveyDAO;
	protected CompletedPollDAO mCompletedPollsDAO;
    protected SurveySessionDAO mSurveySessionDAO;
    protected SurveyQuestionDAO mSurveyQuestionDAO;
    protected SurveyAnswerDAO mSurveyAnswerDAO;
	private SurveysNetworkHelperImpl mNetworkHelper;
    private EventDAO mEventDAO;
	
    public final static String CALLBACK_KEY = "com.dralatix.callback.SurveyCallbackReceiver";
    
    public QPSurveysComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
    	super(context, qpSnapEvent, appObjectGraph);
        mNetworkHelper = new SurveysNetworkHelperImpl(getQPQuickEvent(), context);
        getAppObjectGraph().inject(mNetworkHelper);
	}

    public static String getComponentName() {
        return "Surveys";
    }

	@Override
    public void setup(Context context) {
		mSurveysDAO = new SurveyDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mCompletedSurveysDAO = new CompletedSurveyDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mSurveySessionDAO = new SurveySessionDAOImpl(getQPQuickEvent().getQPContext(),  getQPQuickEvent().getQPEventLocaleManager());
		mEventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(),  getQPQuickEvent().getQPEventLocaleManager());
		mCompletedPollsDAO = new CompletedPollDAOImpl(getQPQuickEvent().getQPContext(),  getQPQuickEvent().getQPEventLocaleManager());
		mSurveyQuestionsSurveyDAO = new SurveyQuestionsSurveyDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mSurveyQuestionDAO = new SurveyQuestionDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mSurveyAnswerDAO = new SurveyAnswerDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }
    
    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }
    
    @Override
    protected Set<String> getDependentComponentNames() {
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPPollsComponent.getComponentName());
        dependentComponents.add(QPEventsComponent.getComponentName());

        return dependentComponents;
    }

	@Override
	public void tearDown(){
	    
	}

    @Override
    public void refresh() {
    }
    
    @Override
    public void refresh(QMCallback callback) {
    }

    @Override
    public Intent getMainViewIntent(Context context) {
    	Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }
    
    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        if(bundle==null){
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        QMFragment frag = SurveysListFragment.newInstance(bundle);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context context) {
    	return null;
    }

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject){
    	Intent intent = new Intent(context, SurveyDetailsActivity.class);
    	intent.putExtra("component_id", getComponentId());
    	intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject){
    	return null;
    }

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}
	
	public void submitSurvey(QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> responses, QMCallback<Integer> progressCallback){
        mNetworkHelper.submitSurvey( callback, surveySessionId, responses, progressCallback);
	}

	@Override
	public LoaderAdapterHelper<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> getLoaderHelper() {
		return new ArrayLoaderHelperImpl<SurveyInfo>();
	}
	
	@Override
	public ArrayList<SurveyInfo> getListData(Context ctx) {       
		Cursor cursor = mSurveysDAO.getListingData();
		ArrayList<QPSurveySession> sessions = mSurveySessionDAO.convertToList(cursor);
		ArrayList<SurveyInfo> infos = SurveyInfoUtil.getSurveyInfo(sessions, mSurveysDAO, mCompletedSurveysDAO, mCompletedPollsDAO);
        return infos;
	}

	@Override
	public QMArrayAdapter<SurveyInfo> getListAdapter(Context ctx, ArrayList<SurveyInfo> data) {
		return new SurveyRowArrayAdapter(ctx, getQPQuickEvent(), mEventDAO,
				getListRowLayout(), data);
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, ArrayList<SurveyInfo> data) {
		Intent intent = null;
		Bundle bundle = new Bundle();
		SurveyInfo info = data.get(position);
		QPSurveySession link = info.getSurveySession();
		bundle.putString("component_name_analytics_override", getName());  				
		bundle.putLong("ID", link.getId());
		
		String likeMindedSurveyId = "";
		QPLikeMindedComponent likeMindedComponent = ((QPLikeMindedComponent)getQPQuickEvent().getQPComponentsByName().get(QPLikeMindedComponent.getComponentName()));
		if(likeMindedComponent!=null){
			likeMindedSurveyId = likeMindedComponent.getLikeMindedLiteralDAO().getLiteralStringByKey("likeMindedSurveySession");
		}
    	
    	if(!likeMindedSurveyId.isEmpty() && link.getObjectId().equals(likeMindedSurveyId)){
    		intent = likeMindedComponent.getLikeMindedDetailIntent(context);
    	} else {
    		if(!link.isCompleted("", info.getSurveyDAO(), mCompletedSurveysDAO, null)) {	    		
				intent = getDetailIntent(context, null);
				intent.putExtras(bundle);      
    		}
    	}
		
		return intent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.survey_row;
	}
	
	@Override
	public String getListHeaderMessage(Context ctx){
		return "";
	}
	
	@Override
	public String getListTitle(Context ctx){
		return localer.getString(L.LABEL_EMPTY_SURVEYS_TITLE, ctx.getResources().getString(R.string.Component_emptyMessage), getTitle());
	}
	
	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_surveys;
	}

	@Override
	public boolean providesOptionsMenu() {
		return true;
	}	
	
	@Override
	public boolean getRegisterForContextMenu() {
		return false;
	}
	@Override
	public boolean getOnContextItemSelected(Context ctx,
			MenuItem item, ArrayList<SurveyInfo> data) {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context ctx, ContextMenu menu,
			View v, ContextMenu.ContextMenuInfo menuInfo, ArrayList<SurveyInfo> data) {
		
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, ArrayList<SurveyInfo> data) {
		
	}

	@Override
	public boolean getOnOptionsItemSelected(Context ctx,
			MenuItem item, ArrayList<SurveyInfo> data) {
		return false;
	}

	public CompletedSurveyDAO getCompletedSurveysDAO() {
		return mCompletedSurveysDAO;
	}

	public void setCompletedSurveysDAO(CompletedSurveyDAO completedSurveysDAO) {
		this.mCompletedSurveysDAO = completedSurveysDAO;
	}

	public SurveySessionDAO getSurveySessionDAO() {
		return mSurveySessionDAO;
	}

	public void setSurveysDAO(SurveyDAO surveyDAO) {
		this.mSurveysDAO = surveyDAO;
	}
	
	public SurveyDAO getSurveyDAO(){
		return mSurveysDAO;
	}
	
	public SurveyQuestionDAO getSurveyQuestionDAO(){
		return mSurveyQuestionDAO;
	}

	public SurveyQuestionsSurveyDAO getSurveyQuestionsSurveyDAO() {
		return mSurveyQuestionsSurveyDAO;
	}
	
	public SurveyAnswerDAO getSurveyAnswerDAO(){
		return mSurveyAnswerDAO;
	}
}

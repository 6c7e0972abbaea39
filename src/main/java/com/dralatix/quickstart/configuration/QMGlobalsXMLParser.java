/*
 * Loads application.xml configuration into QPQuickEvent objects and registers them with the
 * QPMultiEventManagerImpl singleton. start first parses the container event, but only when none is
 * set yet. Before that parse, application.xml is copied from the assets into the "Default"
 * context's AppRoot folder whenever the app runs in debug mode or the file is missing. When the
 * manager reports a chosen snap event, start then parses that event's application.xml from its own
 * AppRoot. Parse failures are logged and surface as start returning false.
 */
package com.dralatix.quickstart.configuration;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.QPContainerConferenceComponentInitializer;
import com.dralatix.core.QPContext;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.ActivityUtility;

import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class QMGlobalsXMLParser {

    private static final String TAG = QMGlobalsXMLParser.class.getName();
    /**
     * Both constants are the same file name. They are resolved under different contexts' AppRoot
     * folders, so they refer to separate files.
     */
    public static final String APPLICATION_XML = "application.xml";
    public static final String APPLICATION_XML_CONTAINER = "application.xml";

    private Context mContext;

    private QPContext qpContext;
    /**
     * Fixed "Default" context that locates the container's copy of application.xml, independent of
     * the current app id.
     */
    private QPContext qpContextContainerPreParse = new QPContext("Default");

    private QPFileManager qpFileManager;
    private QPContainerConferenceComponentInitializer containerConferenceComponentInitializer;

    public QMGlobalsXMLParser(Context context, QPContext qpContext){
        mContext = context;
        this.qpContext = qpContext;
        qpFileManager = new QPFileManagerCore(mContext);
        containerConferenceComponentInitializer = new QPContainerConferenceComponentInitializer();
    }

    /**
     * Returns qpContext's AppRoot location, with no file name passed.
     */
    public File getSnapEventXMLPath(){
        String snapEventId = qpContext.getAppId();
        return qpFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
    }
    
    /**
     * Falls back to the "Default" context's AppRoot when the current app id is empty or its
     * location does not exist.
     */
    public File getSnapEventXMLPathOrDefault(){
    	File seFile = getSnapEventXMLPath();
    	if(TextUtils.isEmpty(qpContext.getAppId()) || !seFile.exists()){
    		seFile =  qpFileManager.getFile(qpContextContainerPreParse, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
    	}
    	return seFile;
    }

    /**
     * Returns true only if the container parse and any chosen snap event parse finish without
     * throwing.
     */
    public boolean start(Activity activity) {

        initGeneralProperties(activity);

        // This cast is outside the try block. An application that is not a QMApplication throws to
        // the caller instead of making start return false.
        ObjectGraph objectGraph = ((QMApplication) activity.getApplication()).getApplicationGraph();

        boolean initComplete = true;
        try {
            // The app-specific AppRoot folder is created only for a non-empty app id, ready for
            // the snap event's files.
            if(!TextUtils.isEmpty(qpContext.getAppId())){
                File snapEventDirectory = qpFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
                if(!snapEventDirectory.exists()){
                    snapEventDirectory.mkdirs();
                }
            }
            QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
            QPQuickEvent containerQuickEvent = multiEventManager.getContainerQuickEvent();

            // The container is parsed first, and on later start calls the existing container is
            // kept without re-parsing.
            parseContainerQuickEvent(activity, objectGraph, multiEventManager);

            boolean isQuickEventChosen = QPMultiEventManagerImpl.getInstance().isInSnapEvent();

            if (isQuickEventChosen) {
                String appId = QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();
                // Registration happens inside parseConferenceQuickEvent, and an IOException there
                // makes start return false.
                QPQuickEvent conferenceQuickEvent = parseConferenceQuickEvent(activity, objectGraph, multiEventManager, appId);
            }

        } catch (Exception e) {
            QL.tag(TAG).e("Failed Parsing 'initialization xml'", e);
            initComplete = false;
        }
        return initComplete;
    }

    /**
     * Parses application.xml from appId's AppRoot and stores the result in the manager's map. A
     * null result is returned without being registered. Each call re-parses and replaces the
     * earlier entry for that id.
     */
    public QPQuickEvent parseConferenceQuickEvent(Context context, ObjectGraph objectGraph, QPMultiEventManager multiEventManager, String appId) throws IOException {

        QPContext snapEventContext = new QPContext(appId);
        File snapAppFile = qpFileManager.getFile(snapEventContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, APPLICATION_XML);
        QPQuickEvent qpSnapEvent = null;

        QMHomeScreenContainerParser containerParser = new QMHomeScreenContainerParser();
        QPQuickEventXMLParser snapEventXMLParser = new QPQuickEventCoreXMLParser(context, objectGraph, containerParser);
        qpSnapEvent = snapEventXMLParser.parse(snapAppFile.getAbsolutePath());

        if (qpSnapEvent != null) {
            // Keyed by the app id read from the parsed XML, which is not necessarily the appId
            // argument.
            multiEventManager.getSnapEventsMapById().put(qpSnapEvent.getAppId(), qpSnapEvent);
            QL.tag(TAG).key(QL.LOG_KEY.XML).i("app XML parsed for event " + qpSnapEvent.getAppShortName() + ":" + qpSnapEvent.getAppId());
        }

        return qpSnapEvent;
    }

    /**
     * No-op when a container event already exists.
     */
    private void parseContainerQuickEvent(Activity activity, ObjectGraph objectGraph, QPMultiEventManager multiEventManager) throws Exception {
        QPQuickEvent containerQuickEvent = multiEventManager.getContainerQuickEvent();
        if (containerQuickEvent == null) {
        	copySnapXmlFromAsset(activity);
            File containerAppXMLFile = qpFileManager.getFile(qpContextContainerPreParse, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, APPLICATION_XML_CONTAINER);
            QPQuickEventXMLParser snapAppXMLParser = new QPContainerCoreXMLParser(activity, objectGraph);
            QPQuickEvent containerQPQuickEvent = snapAppXMLParser.parse(containerAppXMLFile.getAbsolutePath());
            if (containerQPQuickEvent != null) {
                // Components are initialised before the event is set as the container and added to
                // the id map.
                containerConferenceComponentInitializer.initializeComponents(activity, objectGraph, containerQPQuickEvent);
                multiEventManager.setContainerQuickEvent(containerQPQuickEvent);
                multiEventManager.getSnapEventsMapById().put(containerQPQuickEvent.getAppId(), containerQPQuickEvent);
                QL.tag(TAG).key(QL.LOG_KEY.XML).i("app XML parsed for container: " + containerQPQuickEvent.getAppId());
            }
        }
    }
    
    public final void initGeneralProperties(Context context){

    }

    /**
     * Copies the bundled asset over the container file.
     */
    private final void copySnapXmlFromAsset(Context context) throws Exception {
        File containerAppXMLFile = qpFileManager.getFile(qpContextContainerPreParse, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, APPLICATION_XML_CONTAINER);
        File containerXMLDirectory = qpFileManager.getFile(qpContextContainerPreParse, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
        //CONTAINER
        if (ActivityUtility.isRunningDebugMode(context) || !containerAppXMLFile.exists()) {
            InputStream input = context.getAssets().open(APPLICATION_XML);
            if (!containerXMLDirectory.exists()) {
                containerXMLDirectory.mkdirs();
            }
            qpFileManager.createFileWithContent(qpContextContainerPreParse, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, APPLICATION_XML_CONTAINER, input);
            input.close();
        }
    }

    /**
     * Absolute path of the "Default" context's AppRoot location, where the container's
     * application.xml is copied.
     */
    public final File getSnapXmlPath() {
        File path = qpFileManager.getFile(qpContextContainerPreParse, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
        return path.getAbsoluteFile();
    }

}

/**
 * Names the strings and codes used to talk to the SVC provider through CIM: property names, the
 * string values some properties take, class names, service method names, association names and
 * numeric return codes. It extends `CIM`, so the constants from `CIM` are reachable through it as
 * well. The nested `Provider` holds the key values that identify the provider instance.
 * `StorageServiceFactory` builds its lookup path from them, trying `NAME_41` first and falling
 * back to `NAME`.
 */
public interface SVC
    extends CIM
{
				/* Properties */
    String ANTECEDENT = "Antecedent";
    String BACKGROUND_COPY_RATE = "BackgroundCopyRate";
    String BLOCK_SIZE = "BlockSize";
    String COLLECTION = "Collection";
    String COPY_RATE = "CopyRate";
    String COPY_TYPE = "CopyType";
    /**
     * Values such as this one are strings, not numbers, and belong to the property named just
     * above; `COPY_TYPE_FLASH_COPY` is the value for `COPY_TYPE`.
     */
    String COPY_TYPE_FLASH_COPY = "4";
    String CREATION_CLASS_NAME = "CreationClassName";
    String DATA_ORGANIZATION = "DataOrganization";
    String DATA_ORGANIZATION_FIXED_BLOCK = "2";
    String DEPENDENT = "Dependent";
    String DEVICE = "Device";
    String DEVICE_ID = "DeviceID";
    /**
     * Unlike the other property names here, this one is lower case, and the case must be kept as
     * written.
     */
    String FORCE = "force";
    String GROUP_NAME = "GroupName";
    String IDENTITY = "Identity";
    String INSTANCE_ID = "InstanceID";
    String MEMBER = "Member";
    String NAME = "Name";
    String NUMBER_OF_BLOCKS = "NumberOfBlocks";
    /**
     * Values for the `OPERATION` argument follow: remove "1", detach "2", resynch "4", prepare
     * "6".
     */
    String OPERATION = "Operation";
    String OPERATION_REMOVE = "1";
    String OPERATION_DETACH = "2";
    String OPERATION_RESYNCH = "4";
    String OPERATION_PREPARE = "6";
    String PORTS = "Ports";
    String PORT_WWN = "PortWWN";
    String PRIVILEGE = "Privilege";
    String PRIVILEGED_ELEMENT = "PrivilegedElement";
    String PROGRESS = "Progress";
    String PROTOCOL = "Protocol";
    /**
     * Value for the `PROTOCOL` property.
     */
    String PROTOCOL_2 = "2";
    String PROTOCOL_CONTROLLER = "ProtocolController";
    String SAME_ELEMENT = "SameElement";
    String SET = "Set";
    String SOURCE_ELEMENT = "SourceElement";
    String STATUS = "Status";
    String STORAGE_ID = "StorageID";
    String SYSTEM_ELEMENT = "SystemElement";
    String SYNC_STATE = "SyncState";
    String SYNCED_ELEMENT = "SyncedElement";
    String SYNCHRONIZATION = "Synchronization";
    String SYNCHRONIZATIONS = "Synchronizations";
    String SYNCHRONIZED_SET = "SynchronizedSet";
    String SYSTEM_CREATION_CLASS_NAME = "SystemCreationClassName";
    String SYSTEM_NAME = "SystemName";
    String TARGET_ELEMENT = "TargetElement";
    String UNIQUE_ID = "UniqueID";
    String GROUP_ID = "GroupID";
	/**
	 * Ends with an opening double quote, so text built from it needs the device ID and a closing
	 * quote appended, as in DeviceID="X".
	 */
	String DEVSTR = "DeviceID=\"";

			/* Classes */

    String IBMTSSVC = "IBMTSSVC";
    /**
     * Every provider class name carries the same `IBMTSSVC_` prefix as `IBMTSSVC` above.
     */
    String CONTROLLER = "IBMTSSVC_Controller";
    String FLASH_COPY_SYNCHRONIZED_SET =
        "IBMTSSVC_FlashCopySynchronizedSet";
    String HARDWARE_ID_COLLECTION =
        "IBMTSSVC_HardwareIdCollection";
    String IO_GROUP = "IBMTSSVC_IOGroup";
    String IO_GROUP_SET = "IBMTSSVC_IOGroupSet";
    String PROVIDER = "IBMTSSVC_Provider";
    String STORAGE_HARDWARE_ID = "IBMTSSVC_StorageHardwareID";
    String STORAGE_VOLUME = "IBMTSSVC_StorageVolume";


	/* Methods and arguments */

	/* ControllerConfigurationService */
					/* Methods */
	String CONTROLLER_CONFIGURATION_SERVICE =
        "IBMTSSVC_ControllerConfigurationService";
	    /**
	     * Method names are indented under the service class that defines them; this one and the
	     * three after it belong to the controller configuration service.
	     */
	    String CREATE_HARDWARE_ID_COLLECTION =
            "CreateHardwareIDCollection";

   	String CREATE_PROTOCOL_CONTROLLER_WITH_PORTS =
        "CreateProtocolControllerWithPorts";

    String ATTACH_DEVICE =
            "AttachDevice";
	String DETACH_DEVICE=
            "DetachDevice";

	/* Storage configuration service */
    /* Methods */
	String STORAGE_CONFIGURATION_SERVICE =
        "IBMTSSVC_StorageConfigurationService";
    	/**
    	 * The next five method names belong to the storage configuration service.
    	 */
    	String ATTACH_REPLICA =
            "AttachReplica";

    	String CREATE_SYNCHRONIZED_SET =
            "CreateSynchronizedSet";
    String DELETE_SYNCHRONIZED_SET =
            "DeleteSynchronizedSet";
    String MODIFY_SYNCHRONIZATION =
        "ModifySynchronization";

    String MODIFY_SYNCHRONIZED_SET =
        "ModifySynchronizedSet";

    /* StorageHardwareIDManagementService  */
    String STORAGE_HARDWARE_ID_MANAGEMENT_SERVICE =
        "IBMTSSVC_StorageHardwareIDManagementService";

    /* Associations */
    String AUTHORIZED_COLLECTION =
        "IBMTSSVC_AuthorizedCollection";
    String AUTHORIZED_TARGET =
        "IBMTSSVC_AuthorizedTarget";
    String FLASH_COPY_STORAGE_SYNCHRONIZED =
        "IBMTSSVC_FlashCopyStorageSynchronized";
    String MEMBER_OF_COLLECTION =
        "IBMTSSVC_MemberOfCollection";
    String PROTOCOL_CONTROLLER_FOR_UNIT =
        "IBMTSSVC_ProtocolControllerForUnit";

    String CLUSTER_PORT = "IBMTSSVC_ClusterPort";


	/**
	 * The numeric codes are compared against method return values; in decimal, 0x8000 is 32768,
	 * 0x8040 is 32832 and 0x8100 is 33024.
	 */
	int BAD_PARAMETER_TYPE = 5;
	int INAPPLICABLE = 0x8000;
	int NOT_IN_GROUP = 0x8040;
    int OUT_OF_SCOPE = 0x8100; // Error

	int UNDOCUMENTED_9111 = 0x9111;

    /**
     * These two codes differ by one: 0x1000 is 4096 and 0x1001 is 4097.
     */
    int NOT_ASSIGNED_TO_CONTROLLER = 0x1000;
    int ALREADY_ASSIGNED_TO_CONTROLLER = 0x1001;
    /**
     * Limits a device ID to 32 characters.
     */
    int SERIAL = 32; // max serial (device ID) length in chars


/// deprecated:
	int VDISKNAME = 15;
	/**
	 * Each mixed-case alias has the same value as its upper-case constant, so a comparison against
	 * either name gives the same result.
	 */
	int BadParameterType = BAD_PARAMETER_TYPE;
	int Inapplicable = INAPPLICABLE;
	int NotInGroup = NOT_IN_GROUP;
	int OutOfScope = OUT_OF_SCOPE; // Error

	int Undocumented9111 = UNDOCUMENTED_9111;


    /**
     * Key values for the provider instance, whose object path has four keys.
     */
    interface Provider
    {
        /**
         * The same class name serves as both `CreationClassName` and `SystemCreationClassName`.
         */
        String CREATION_CLASS_NAME = "IBMTSSVC_Provider";
        /**
         * `NAME_41` is the display name tried first; `NAME` is the fallback when that lookup
         * throws.
         */
        String NAME_41 = "IBM System Storage SAN Volume Controller Provider";
        String NAME = "IBM TotalStorage SAN Volume Controller Provider";
        String SYSTEM_CREATION_CLASS_NAME = "IBMTSSVC_Provider";
        String SYSTEM_NAME = "IBM SSG CIMOM";
    }

}

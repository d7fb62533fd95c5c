/**
 * The storage service that StorageServiceFactory built on the manager factory it chose.
 */
public class StorageService
{
	StorageManagerFactory factory;

	public StorageService(StorageManagerFactory factory_)
	{
		factory = factory_;
	}
}

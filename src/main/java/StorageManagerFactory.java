/**
 * The manager factory of one kind of storage provider, as StorageServiceFactory chooses it.
 */
public interface StorageManagerFactory
{
}

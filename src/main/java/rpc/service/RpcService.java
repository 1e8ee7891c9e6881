package rpc.service;

/**
 * Adds no members of its own.
 */
public interface RpcService {

}

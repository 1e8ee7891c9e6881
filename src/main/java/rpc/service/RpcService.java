package rpc.service;

/**
 * Adds no members of its own; an RpcService offered exactly what its obfuscated parent (qb.c_2, not identified) did.
 */
public interface RpcService {

}
